/*
 * Wraps a single public, mutable String.
 */
package com.calnoza.photography.model;

public class WorkExperience {

	public String str;
}
