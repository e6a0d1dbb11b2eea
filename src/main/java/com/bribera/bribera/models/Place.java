/*
 * Holds one place as mostly string fields and converts numeric ones to int each time they are
 * read. On first request it builds and caches a Location and a plain-text description. Any numeric
 * getter throws NumberFormatException when its field is null or non-numeric. The transient fields
 * are the location cache, the map Symbol and the visited and skipped flags. They are not written
 * by Java serialization and come back null or false.
 */
package com.bribera.bribera.models;

import android.location.Location;
import android.text.Html;
import android.util.Log;

import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import java.io.Serializable;
import java.util.List;

public class Place implements Serializable
{

	public String	audio_oembed;
	public String	audio_url;
	public String	canonical;
	public String	created;
	public String	description;

	public String	description_more;
	public String	icon_id;
	public String	id;

	public String	latitude;

	/**
	 * Cache filled by getLocation. After deserialization it is null again, so it is rebuilt from
	 * the latitude and longitude strings.
	 */
	public transient Location	location;

	public String	longitude;

	/**
	 * The map annotation for this place. It is transient, so a deserialized Place has no marker
	 * until setMarker is called.
	 */
	public transient Symbol	marker;

	public String	modified;

	public String	name;

	public String	organization_id;
	/**
	 * Not transient, unlike the flags below, so it survives serialization with the object.
	 */
	public float		distanceFromFirst;
	public transient boolean visited = false;
	public transient boolean skipped = false;
	
	public List<Image>	images;

	public Image	image;

	public String	subtitle;

	public String	video_oembed;

	public String	video_url;
	public String	thumbnail_id;

	public String	visit_count;

	public String	stop_number;
	/**
	 * Cache for getDescriptionText. It is not transient, so a computed value is serialized along
	 * with the place.
	 */
	public String descriptionText;

	public String getAudioEmbed()
	{
		return this.audio_oembed;
	}

	public String getAudioUrl()
	{
		return this.audio_url;
	}

	public String getCanonicalUrl()
	{
		return this.canonical;
	}

	public String getCreated()
	{
		return this.created;
	}

	public String getDescription()
	{
		return this.description;
	}

	public String getDescriptionMore()
	{
		return this.description_more;
	}

	public String getDescriptionText() {
		// Null and empty both count as not yet computed. An empty result from the catch below is
		// therefore recomputed on the next call.
		if (this.descriptionText == null || this.descriptionText.isEmpty()) {
			try
			{
				// Converts HTML to text, turns CR and LF into spaces, collapses whitespace runs
				// and trims. For example, text "Old\r\ntown\n\n" becomes "Old  town  ", then "Old
				// town ", then "Old town".
				this.descriptionText = Html.fromHtml(this.getDescription()).toString().replaceAll("\r", " ").replaceAll("\n", " ").replaceAll("\\s+", " ").trim(); 
			}
			catch (Exception e)
			{
				this.descriptionText = "";
			}
		}
			
		return this.descriptionText;
	}

	public String getIconId()
	{
		return this.icon_id;
	}

	/**
	 * Returns a boxed Integer, unlike the other int getters. Parsing still throws on a null or
	 * non-numeric id.
	 */
	public Integer getId()
	{
		return Integer.parseInt(this.id);
	}
	public Image getImage()
	{
		return this.image;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Image> getImages()
	{
		return this.images;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public Location getLocation()
	{
		// Built only once. Later calls to setLatitude or setLongitude do not change the cached
		// Location.
		if (this.location == null)
		{ 
			this.location = new Location("");
			// Double.parseDouble throws NumberFormatException on non-numeric text and
			// NullPointerException on null. When that happens, the cache keeps a Location with no
			// coordinates set.
			this.location.setLatitude(Double.parseDouble(this.getLatitude()));
			this.location.setLongitude(Double.parseDouble(this.getLongitude()));
		}
		return this.location;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public Symbol getMarker()
	{
		return marker;
	}

	public String getModified()
	{
		return this.modified;
	}

	public String getName()
	{
		return this.name;
	}

	public int getOrganizationId()
	{
		return Integer.parseInt(this.organization_id);
	}

	public boolean getSkipped()
	{
		return this.skipped;
	}

	public int getStopNumber()
	{
		// Adds one to the stored value, so a stored "0" reads as 1. setStopNumber stores its
		// argument raw, so setting "2" reads back as 3.
		return Integer.parseInt(this.stop_number) + 1;
	}

	public String getSubtitle()
	{
		return this.subtitle;
	}

	public int getThumbnailId()
	{
		return Integer.parseInt(this.thumbnail_id);
	}
	
	public String getVideoEmbed()
	{
		return this.video_oembed;
	}

	public String getVideoUrl()
	{
		return this.video_url;
	}

	public int getVisitCount()
	{
		return Integer.parseInt(this.visit_count);
	}

	public boolean getVisited()
	{
		return this.visited;
	}

	public void setAudioUrl(String audio_url)
	{
		this.audio_url = audio_url;
	}

	public void setCanonicalUrl(String canonical)
	{
		this.canonical = canonical;
	}

	public void setCreated(String created)
	{
		this.created = created;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDescriptionMore(String description_more)
	{
		this.description_more = description_more;
	}

	public void setIconId(String icon_id)
	{
		this.icon_id = icon_id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setImage(Image image)
	{
		this.image = image;
	}

	@SuppressWarnings("unchecked")
	public void setImages(@SuppressWarnings("rawtypes") List images)
	{
		this.images = images;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public void setMarker(Symbol marker)
	{
		this.marker = marker;
	}

	public void setModified(String modified)
	{
		this.modified = modified;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setOrganizationId(String organization_id)
	{
		this.organization_id = organization_id;
	}

	public void setSkipped(boolean skipped)
	{
		this.skipped = skipped;
	}

	public void setStopNumber(String stop_number)
	{
		// Logs the old and new raw strings at verbose level before overwriting, so the old value
		// may print as null.
		Log.v("PLACE", "Changing stop number from " + this.stop_number + " to " + stop_number);
		this.stop_number = stop_number;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public void setThumbnailId(String thumbnail_id){
		this.thumbnail_id = thumbnail_id;
	}

	public void setVideoUrl(String video_url)
	{
		this.video_url = video_url;
	}

	public void setVisitCount(String visit_count)
	{
		this.visit_count = visit_count;
	}

	public void setVisited(boolean visited)
	{
		this.visited = visited;
	}

}
