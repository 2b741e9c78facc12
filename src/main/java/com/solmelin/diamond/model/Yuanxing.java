/*
 * Combines twelve object references, typed CT and D through N, with three float fields (SHAPE,
 * TIMESPACE and sort). A plain getter and setter pair reads or assigns each field directly.
 * Serialization also writes every non-null referenced object, so each of those must be
 * Serializable.
 */
package com.solmelin.diamond.model;

import java.io.Serializable;

public class Yuanxing implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Field names match their type names. Java reads CT as the type in a declaration and as the
	 * field in an expression such as CT = cT.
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
	 * Starts at 0.0f like the other two floats, which, unlike the reference fields, cannot hold
	 * null.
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
