/*
 * Holds one activity's configuration and converts it in two ways: to a dom4j element and back from
 * an XML file, and to and from the network stream through writeContent and readContent. Reward
 * nodes are ActivityNode objects, nested under node-list in XML and sent as a list in the stream.
 * The order field travels only through XML, because the stream format leaves it out.
 * isDuringTheActivity checks the current time against startTime and endTime.
 */
package com.evrabex.activity.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.evrabex.util.log.LogServer;
import com.garvinex.message.NetData;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ActivityData extends NetData
{

	private static final long	serialVersionUID		= 3256663035832790135L;

	@Comment("活动编号")
	public long					activityID;

	@Comment("活动标题")
	public String				title;

	@Comment("活动名称")
	public String				name;

	@Comment("活动描述")
	public String				desc;

	@Comment("活动广告图片文件名")
	public String				advertFileName;

	@Comment("活动广告图片文件路径")
	public String				advertLocation;

	@Comment("活动开始时间")
	public Date					startTime;

	@Comment("活动结束时间")
	public Date					endTime;

	@Comment("活动类型")
	public EActivityType		type;

	/**
	 * Starts as an empty list, so asXMLElement works on a fresh instance.
	 */
	@Comment(" 奖励节点")
	public ArrayList<ActivityNode>	rewardNode				= new ArrayList<ActivityNode>();

	@Comment("活动状态 1：新  2：热")
	public int					status;

	@Comment("“新”标志的持续时间")
	public int					newTitleContinueTime;

	@Comment("  领取渠道 1：邮件发送 2：手动点击领取")
	public int					rewardWay;

	public int					successfulRewardsCount;

	@Comment("活动icon文件名")
	public String				icon;

	@Comment("客户端显示的名字")
	public String				displayName;

	/**
	 * Not part of writeContent or readContent. It is set only by setOrder or by the XML order
	 * attribute, and defaults to 0.
	 */
	private int					order;

	public void setOrder(int _order)
	{
		this.order = _order;
	}

	public int getOrder()
	{
		return order;
	}

	/**
	 * Second precision, so milliseconds are dropped when formatting. A new SimpleDateFormat is
	 * built from this pattern at each use.
	 */
	private static String	DATE_FORMATTER			= "yyyy-MM-dd HH:mm:ss";
	

	/**
	 * Manual check. It prints XML for an empty instance, then loads activity.xml from the working
	 * directory. The file must hold at least one node, because rewardNode.get(0) is read.
	 */
	public static void main(String[] args) throws DocumentException, ParseException
	{
		System.out.println(new ActivityData().asXMLElement().asXML());

		ActivityData data = from( new File( "activity.xml" ) );
		System.out.println( data.activityID );
		System.out.println( data.desc );
		System.out.println( data.name );
		System.out.println( data.newTitleContinueTime );
		System.out.println( data.rewardWay );
		System.out.println( data.rewardNode.size() );
		System.out.println( data.rewardNode.get( 0 ).id );
		System.out.println( data.rewardNode.get( 0 ).cond );
		System.out.println( data.rewardNode.get( 0 ).repeatable );
		System.out.println( data.rewardNode.get( 0 ).goodsID );
		System.out.println( data.displayName );

	}

	/**
	 * Builds a fresh document on each call and returns its root. Null strings become empty text,
	 * dates use DATE_FORMATTER, and type is written as its number, which from reads back through
	 * EActivityType.get(int).
	 */
	public Element asXMLElement()
	{
		Document document = DocumentHelper.createDocument();
		document.addElement("activity");
		document
				.getRootElement()
				.addAttribute("id", Long.toString(activityID))
				.addAttribute("name", name)
				.addAttribute("type", type == null ? null : type.getValue() + "")
				.addAttribute("icon", icon)
				.addAttribute("order", order + "");
		document.getRootElement().addElement("startTime").setText(startTime == null ? "" : new SimpleDateFormat(DATE_FORMATTER).format(startTime));
		document.getRootElement().addElement("endTime").setText(endTime == null ? "" : new SimpleDateFormat(DATE_FORMATTER).format(endTime));
		document.getRootElement().addElement("status").setText(String.valueOf(status));
		document.getRootElement().addElement("title").setText(title == null ? "" : title);
		document.getRootElement().addElement("displayName").setText(displayName == null ? "" : displayName);
		document.getRootElement().addElement("desc").setText(desc == null ? "" : desc);
		document.getRootElement().addElement("advertFileName").setText(advertFileName == null ? "" : advertFileName);
		document.getRootElement().addElement("advertLocation").setText(advertLocation == null ? "" : advertLocation);
		document.getRootElement().addElement("rewardWay").setText(String.valueOf(rewardWay));
		document.getRootElement().addElement("successfulRewardsCount").setText(String.valueOf(successfulRewardsCount));
		document.getRootElement().addElement("newTitleContinueTime").setText(String.valueOf(newTitleContinueTime));
		Element nodeList = document.getRootElement().addElement("node-list");
		// Each node's element is added before its cond is rewritten. The returned XML therefore
		// keeps the original text, while the in-memory node gets the integer form, e.g. "05"
		// becomes "5". For these two types, a non-numeric cond throws NumberFormatException.
		for (ActivityNode node : rewardNode) {
			nodeList.add(node.asXMLElement());
			if (type == EActivityType.LEI_JI_ZAI_XIAN) {
				node.cond=Integer.parseInt(node.cond)+"";
			}
			if (type == EActivityType.LIAN_XV_DEGN_LU) {
				node.cond=Integer.parseInt(node.cond)+"";
			}
		}
		return document.getRootElement();
	}

	/**
	 * Reads a file in asXMLElement's layout. The id and type attributes are required, and a
	 * missing one fails in parsing. A type number unknown to EActivityType leaves type null. Child
	 * elements are matched by name in any order, unknown ones are ignored, and absent ones keep
	 * their defaults.
	 */
	public static ActivityData from(File fileName) throws DocumentException, ParseException
	{
		SAXReader reader = new SAXReader();
		// 禁止加载外部实体
		try {
			// External entities and external DTD loading are switched off before parsing. A parser
			// that rejects a feature surfaces as DocumentException.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		Document document = reader.read(fileName); // 读取XML文件
		Element element = document.getRootElement();// 得到根节点

		ActivityData data = new ActivityData();
		data.activityID = Long.parseLong(element.attributeValue("id"));
		data.name = element.attributeValue("name");
		data.type = EActivityType.get(Integer.parseInt(element.attributeValue("type")));
		data.icon = element.attributeValue("icon");
		// order is optional: absent or empty leaves 0, and a non-numeric value is logged and also
		// leaves 0.
		try {
			if (element.attributeValue("order") != null && !element.attributeValue("order").equals(""))
			data.order = Integer.parseInt(element.attributeValue("order"));
		} catch (NumberFormatException e1) {
			LogServer.error(ActivityData.class, e1);
		}
		for (Element e : element.elements()) {
			if ("startTime".equals(e.getName())) {
				data.startTime = new SimpleDateFormat(DATE_FORMATTER).parse(e.getTextTrim());
			}
			if ("endTime".equals(e.getName())) {
				data.endTime = new SimpleDateFormat(DATE_FORMATTER).parse(e.getTextTrim());
			}
			if ("status".equals(e.getName())) {
				data.status = Integer.parseInt(e.getTextTrim());
			}
			if ("title".equals(e.getName())) {
				data.title = e.getTextTrim();
			}
			if ("displayName".equals(e.getName())) {
				data.displayName = e.getTextTrim();
			}
			if ("desc".equals(e.getName())) {
				data.desc = e.getTextTrim();
			}
			if ("advertFileName".equals(e.getName())) {
				data.advertFileName = e.getTextTrim();
			}
			if ("advertLocation".equals(e.getName())) {
				data.advertLocation = e.getTextTrim();
			}
			if ("rewardWay".equals(e.getName())) {
				data.rewardWay = Integer.parseInt(e.getTextTrim());
			}
			if ("successfulRewardsCount".equals(e.getName())) {
			data.successfulRewardsCount = Integer.parseInt(e.getTextTrim());
			}
			if ("newTitleContinueTime".equals(e.getName())) {
				data.newTitleContinueTime = Integer.parseInt(e.getTextTrim());
			}
			
			// Each node-list replaces the list, so a file with several node-list elements keeps
			// only the last one's nodes.
			if ("node-list".equals(e.getName())) {
				data.rewardNode = new ArrayList<ActivityNode>();
				for (Element nodeElement : e.elements()) {
					ActivityNode node = ActivityNode.fromElement(nodeElement);
					data.rewardNode.add(node);
					// On read, only LEI_JI_ZAI_XIAN normalizes cond, e.g. "010" becomes "10".
					if (data.type == EActivityType.LEI_JI_ZAI_XIAN) {
						node.cond = Integer.parseInt(node.cond)  +"";
					}
				}
			}
		}
		return data;
	}

	/**
	 * True when startTime <= now < endTime. now is passed through DATE_FORMATTER and back to drop
	 * milliseconds, so the comparison works in whole seconds. Both times must be non-null. Only
	 * ParseException is caught, and it is logged and returns false.
	 */
	public boolean isDuringTheActivity()
	{
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMATTER);
			Date now = sdf.parse(sdf.format(new Date()));
			// 活动的 开始日期<= 现在 < 结束日期
			if (startTime.compareTo(now) <= 0 && endTime.after(now))
				return true;
			else
				return false;
		} catch (ParseException e) {
			LogServer.error(this.getClass(), e);
			return false;
		}
	}

	@Override
	public void readContent(INetDataInput in) throws IOException
	{
		// Any failure is passed to the caller as an IOException.
		try
		{
			// Reads must follow the writer's field order exactly; this sequence mirrors
			// writeContent.
			this.activityID = in.readLong();
			this.title = in.readUTF();
			this.name = in.readUTF();
			this.desc = in.readUTF();
			this.advertFileName = in.readUTF();
			this.advertLocation = in.readUTF();
			// Each date is a flag byte, where 0 means null. It is followed by year as a short,
			// then month, day, hour, minute and second as bytes, and a millisecond short that is
			// read and ignored. Month goes straight to Calendar.set, so it is zero-based as
			// Calendar expects.
			byte flag = in.readByte();
			if( flag == 0 )
			{
				this.startTime = null;
			}
			else
			{
				Calendar c = Calendar.getInstance();
				short year = in.readShort();
				byte month = in.readByte();
				byte date = in.readByte();
				byte hourOfDay = in.readByte();
				byte minute = in.readByte();
				byte second = in.readByte();
				in.readShort(); // millisecond
				c.set( year, month, date, hourOfDay, minute, second );
				this.startTime = c.getTime();
			}
			flag = in.readByte();
			if( flag == 0 )
			{
				this.endTime = null;
			}
			else
			{
				Calendar c = Calendar.getInstance();
				short year = in.readShort();
				byte month = in.readByte();
				byte date = in.readByte();
				byte hourOfDay = in.readByte();
				byte minute = in.readByte();
				byte second = in.readByte();
				in.readShort(); // millisecond
				c.set( year, month, date, hourOfDay, minute, second );
				this.endTime = c.getTime();
			}
			// The enum arrives as an int followed by its description text. The int is skipped and
			// type is looked up by description, so unknown text leaves type null.
			in.readInt(); // ordinal
			this.type = EActivityType.get( in.readUTF() );
			this.rewardNode = in.readList();
			this.status = in.readInt();
			this.newTitleContinueTime = in.readInt();
			this.rewardWay= in.readInt();
			this.successfulRewardsCount = in.readInt();
			this.icon = in.readUTF();
			this.displayName= in.readUTF();

		}
		catch (Exception e)
		{
			// An IOException is rethrown as it is, not nested inside another.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	/**
	 * Writes fields in the order readContent consumes them. order is not included, so it resets to
	 * 0 after a round trip through the stream.
	 */
	@Override
	public void writeContent( INetDataOutput out ) throws IOException
	{
		out.writeLong( this.activityID );
		out.writeUTF( this.title );
		out.writeUTF( this.name );
		out.writeUTF( this.desc );
		out.writeUTF( this.advertFileName );
		out.writeUTF( this.advertLocation );

		out.writeDate( this.startTime );
		out.writeDate( this.endTime );
		out.writeEnum( this.type );
		out.writeList( this.rewardNode );
		out.writeInt( this.status );
		out.writeInt( this.newTitleContinueTime );
		out.writeInt( this.rewardWay );
		out.writeInt( this.successfulRewardsCount );
		out.writeUTF( this.icon );
		out.writeUTF( this.displayName );

	}

	/**
	 * Constant type id; ActivityNode and ActivityStatus use 21666 and 21667.
	 */
	@Override
	public int getID()
	{
		return 21665;
	}

}
