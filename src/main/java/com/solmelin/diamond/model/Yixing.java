/*
 * Groups twelve object references, typed CT and D through N, with three floats (SHAPE, TIMESPACE
 * and sort). Each field has one getter and one setter that store values as given. Serializing an
 * instance also writes every non-null referenced object, so each such object must be Serializable.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class Yixing implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Each reference field has the same name as its type. In a declaration the name means the
	 * type; in an expression such as CT = cT it resolves to the field.
	 */
	private CT CT;
	private D D;
	private E E;
	private F F;
	private G G;
	private H H;
	private I I;
	private J J;
	private K K;
	private L L;
	private M M;
	private N N;
	/**
	 * These floats default to 0.0f and, unlike the references, can never be null.
	 */
	private float SHAPE;
	private float TIMESPACE;
	private float sort;
	
	public CT getCT() {
		return CT;
	}
	public void setCT(CT cT) {
		CT = cT;
	}
	public D getD() {
		return D;
	}
	public void setD(D d) {
		D = d;
	}
	public E getE() {
		return E;
	}
	public void setE(E e) {
		E = e;
	}
	public F getF() {
		return F;
	}
	public void setF(F f) {
		F = f;
	}
	public G getG() {
		return G;
	}
	public void setG(G g) {
		G = g;
	}
	public H getH() {
		return H;
	}
	public void setH(H h) {
		H = h;
	}
	
	public I getI() {
		return I;
	}
	public void setI(I i) {
		I = i;
	}
	public J getJ() {
		return J;
	}
	public void setJ(J j) {
		J = j;
	}
	public K getK() {
		return K;
	}
	public void setK(K k) {
		K = k;
	}
	public L getL() {
		return L;
	}
	public void setL(L l) {
		L = l;
	}
	public M getM() {
		return M;
	}
	public void setM(M m) {
		M = m;
	}
	public N getN() {
		return N;
	}
	public void setN(N n) {
		N = n;
	}
	public float getSHAPE() {
		return SHAPE;
	}
	public void setSHAPE(float sHAPE) {
		SHAPE = sHAPE;
	}
	public float getTIMESPACE() {
		return TIMESPACE;
	}
	public void setTIMESPACE(float tIMESPACE) {
		TIMESPACE = tIMESPACE;
	}
	public float getSort() {
		return sort;
	}
	public void setSort(float sort) {
		this.sort = sort;
	}
	
}
