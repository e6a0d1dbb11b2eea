package com.bribera.bribera.models;

import android.location.Location;

import java.io.Serializable;

/**
 * A point of a tour that shows its message once the user reaches it.
 */
public class Beacon implements Serializable
{

	public String	id;
	public String	latitude;
	public String	longitude;
	public String	message;

	public int getId()
	{
		return Integer.parseInt(this.id);
	}

	public Location getLocation()
	{
		Location location = new Location("");
		location.setLatitude(Double.parseDouble(this.latitude));
		location.setLongitude(Double.parseDouble(this.longitude));
		return location;
	}

	public String getMessage()
	{
		return this.message;
	}
}
