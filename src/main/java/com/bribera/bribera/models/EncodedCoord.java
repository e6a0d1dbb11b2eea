/*
 * Holds coordinate data that is encoded as strings, together with two numeric settings, and offers
 * plain getters and setters. Nothing here decodes the points or levels strings.
 */
package com.bribera.bribera.models;

import java.io.Serializable;

public class EncodedCoord implements Serializable
{

	public String levels;

	/**
	 * Declared as Number, so any boxed numeric type may be stored here. Callers must pick the
	 * conversion they need, such as intValue() or doubleValue().
	 */
	public Number numLevels;

	public String points;

	/**
	 * Kept apart from points; the class does not relate the two strings to each other.
	 */
	public String rawPoints;

	public Number zoomFactor;

	public String getLevels()
	{
		return this.levels;
	}

	public Number getNumLevels()
	{
		return this.numLevels;
	}

	public String getPoints()
	{
		return this.points;
	}

	public String getRawPoints()
	{
		return this.rawPoints;
	}

	public Number getZoomFactor()
	{
		return this.zoomFactor;
	}

	public void setLevels(String levels)
	{
		this.levels = levels;
	}

	public void setNumLevels(Number numLevels)
	{
		this.numLevels = numLevels;
	}

	public void setPoints(String points)
	{
		this.points = points;
	}

	public void setRawPoints(String rawPoints)
	{
		this.rawPoints = rawPoints;
	}

	public void setZoomFactor(Number zoomFactor)
	{
		this.zoomFactor = zoomFactor;
	}
}
