/*
 * Plain mutable holder for one list item's text, links and numeric position, paging and status
 * values, each read and written through its own getter and setter. onError and onMessage have
 * empty bodies and change nothing.
 */
package app.chat.ui;

public class ItemInfo
{
	private String		description, subtitle, title, iconUrl, url, label;
	/**
	 * Every int starts at -1, so its getter returns -1 for any value never set, while the String
	 * fields stay null until they are set.
	 */
	private int			count	= -1, 
						offset	= -1, 
						limit	= -1, 
						pageSize= -1, 
						status	= -1, 
						index	= -1, 
						itemType= -1, 
						sortOrder = -1;

	public void setIndex( int index )
	{
		this.index = index;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public void setSortOrder( int sortOrder )
	{
		this.sortOrder = sortOrder;
	}

	public void setSubtitle( String subtitle )
	{
		this.subtitle = subtitle;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public String getLabel()
	{
		return label;
	}

	public int getCount()
	{
		return count;
	}

	public int getOffset()
	{
		return offset;
	}

	public int getItemType()
	{
		return itemType;
	}

	public String getTitle()
	{
		return title;
	}

	public int getLimit()
	{
		return limit;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public int getStatus()
	{
		return status;
	}

	public String getUrl()
	{
		return url;
	}

	public int getIndex()
	{
		return index;
	}

	public String getDescription()
	{
		return description;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setPageSize( int pageSize )
	{
		this.pageSize = pageSize;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public void setCount( int count )
	{
		this.count = count;
	}

	/**
	 * Empty body: a call has no effect on any field.
	 */
	public void onError( String errorMsg )
	{
	}

	public void setOffset( int offset )
	{
		this.offset = offset;
	}

	/**
	 * Empty body, like onError, so the message passed in is dropped.
	 */
	public void onMessage( String meg )
	{
	}

	public void setItemType( int itemType )
	{
		this.itemType = itemType;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setLimit( int limit )
	{
		this.limit = limit;
	}

	public void setIconUrl( String iconUrl )
	{
		this.iconUrl = iconUrl;
	}

	public void setStatus( int status )
	{
		this.status = status;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}

}
