/*
 * Carries six public String fields in a Serializable class; callers may bypass the accessors, and
 * each value, the price included, stays unparsed, unchecked text.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class IndianaInfo implements Serializable
{
    /**
     * Fixed at 1L, so adding fields does not break reading older serialized instances.
     */
    private static final long serialVersionUID = 1L;
    public String bao_id;
    public String bao_qi;
    public String bao_name;
    public String bao_price;
    public String canyv;
    public String shengyv;
	/**
	 * Returns null until the setter or a direct field write supplies a value.
	 */
	public String getBao_id()
	{
		return bao_id;
	}
	public void setBao_id(String bao_id)
	{
		this.bao_id = bao_id;
	}
	public String getBao_qi()
	{
		return bao_qi;
	}
	public void setBao_qi(String bao_qi)
	{
		this.bao_qi = bao_qi;
	}
	public String getBao_name()
	{
		return bao_name;
	}
	public void setBao_name(String bao_name)
	{
		this.bao_name = bao_name;
	}
	public String getBao_price()
	{
		return bao_price;
	}
	public void setBao_price(String bao_price)
	{
		this.bao_price = bao_price;
	}
	public String getCanyv()
	{
		return canyv;
	}
	public void setCanyv(String canyv)
	{
		this.canyv = canyv;
	}
	public String getShengyv()
	{
		return shengyv;
	}
	public void setShengyv(String shengyv)
	{
		this.shengyv = shengyv;
	}
    
}
