/*
 * Describes one reward step of an activity: its condition, reward goods and mail text. It converts
 * to and from a dom4j node element, and ActivityData nests these under node-list. It also writes
 * its fields to the network stream.
 */
package com.evrabex.activity.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@Comment(" 活动奖励节点")
public class ActivityNode extends NetData
{
	private static final long	serialVersionUID	= -1955052942393836473L;

	@Comment("  奖励节点编号")
	public int					id;

	@Comment("完成条件")
	public String				cond;

	@Comment("  条件值")
	public String				condValue;

	@Comment(" 奖励物品编号")
	public int					goodsID;

	@Comment("  是否可以重复领取 1:可以领取 2：不可重复领取 3：每天可重复领取")
	public int					repeatable;

	@Comment("活动邮件发送人名称")
	public String				mailSender;

	@Comment("活动邮件标题")
	public String				mailTitle;

	@Comment("活动邮件内容")
	public String				mailContent;

	/**
	 * cond is stored as the value attribute of the cond element, and condValue as that element's
	 * text. goodsID goes in award-item and the three mail strings go under mail. Null strings
	 * become empty text.
	 */
	public Element asXMLElement()
	{
		Document document = DocumentHelper.createDocument();
		document.addElement("node");
		document.getRootElement()
				.addAttribute("id", String.valueOf(id))
				.addAttribute("repeatable", String.valueOf(repeatable));
		Element condElement = document.getRootElement().addElement("cond");
		condElement.addAttribute("value", cond == null ? "" : cond);
		condElement.setText(condValue == null ? "" : condValue);
		document.getRootElement().addElement("award-item").setText(String.valueOf(goodsID));
		document.getRootElement().addElement("mail");
		document.getRootElement().element("mail").addElement("mailSender").setText(mailSender == null ? "" : mailSender);
		document.getRootElement().element("mail").addElement("mailTitle").setText(mailTitle == null ? "" : mailTitle);
		document.getRootElement().element("mail").addElement("mailContent").setText(mailContent == null ? "" : mailContent);
		return document.getRootElement();
	}

	public static void main( String[] args )
	{
		System.out.println(new ActivityNode().asXMLElement().asXML());
	}

	/**
	 * Inverse of asXMLElement. id, repeatable, award-item, cond, and mail with all three children
	 * must be present. Otherwise an integer parse or a null element reference fails.
	 */
	public static ActivityNode fromElement(Element element)
	{
		ActivityNode node = new ActivityNode();
		node.id = Integer.parseInt(element.attributeValue("id"));
		node.repeatable = Integer.parseInt(element.attributeValue("repeatable"));
		node.cond = element.element("cond").attributeValue("value");
		node.condValue = element.elementTextTrim("cond");
		node.goodsID = Integer.parseInt(element.elementTextTrim("award-item"));
		node.mailSender = element.element("mail").element("mailSender").getTextTrim();
		node.mailTitle = element.element("mail").element("mailTitle").getTextTrim();
		node.mailContent = element.element("mail").element("mailContent").getTextTrim();
		return node;
	}

	@Override
	public void readContent( INetDataInput in ) throws IOException
	{
	}

	/**
	 * Writes all eight fields in declaration order.
	 */
	@Override
	public void writeContent( INetDataOutput out ) throws IOException
	{
		out.writeInt(this.id);
		out.writeUTF(this.cond);
		out.writeUTF(this.condValue);
		out.writeInt(this.goodsID);
		out.writeInt(this.repeatable);
		out.writeUTF(this.mailSender);
		out.writeUTF(this.mailTitle);
		out.writeUTF(this.mailContent);
	}

	/**
	 * Constant type id, one above ActivityData's.
	 */
	@Override
	public int getID()
	{
		return 21666;
	}

}
