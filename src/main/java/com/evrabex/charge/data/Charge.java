/*
 * Loads charge configuration from XML files into three static maps read elsewhere: channel id to
 * publisher id and name, charge mode id to ChargeModel, and publisher id to its list of
 * ChargeInfo. Each init method parses one file with external entities disabled and adds entries
 * without clearing its map first. initPublish2ChargeMap looks up every mode id in chargeModeMap,
 * so initChargeModeMap must run before it.
 */
package com.evrabex.charge.data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Charge {
	/** 接收http的端口 */
	public static int acceptHttpPort = 0;
	/** 与第三方交互密钥 */
	public static String chargeKey = null;
	/**
	 * 充值渠道与合作商编码及名称对应
	 * 
	 * key-渠道id
	 * value-合作商编号、合作商名称
	 */
	public static Map<String, String[]> channel2publishMap = new HashMap<String, String[]>();
	/**
	 * 充值方式List
	 * 
	 * key-充值方式ID
	 * value-充值方式实体
	 */
	public static Map<String, ChargeModel> chargeModeMap = new HashMap<String, ChargeModel>();
	/**
	 * 合作商充值信息列表
	 * 
	 * key-合作商ID
	 * value-合作对应的充值信息列表
	 */
	public static Map<String,ArrayList<ChargeInfo>> publish2chargeMap = new HashMap<String,ArrayList<ChargeInfo>>();
	
	/**
	 * Each payment element's id and disc attributes become one two-element array, stored under the
	 * id of every channel child; a payment P with channels C1 and C2 maps both C1 and C2 to that
	 * same array [P, disc]. A channel id that appears again later replaces the earlier entry.
	 */
	public static void initChannel2publishMap(String xml){
		Document doc = null;
        // A read or parse error is caught here, and the map keeps whatever entries were added
        // before it.
        try {
        	//读取xml
        	SAXReader reader = new SAXReader();
        	// 禁止解析外部实体
        	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // 加载并读取xml文件
            doc = reader.read(new File(xml));
            // 获得xml文件的根节点
            Element rootElt = doc.getRootElement(); 
            /**------------------解析合作商充值渠道对应关系---------------------**/
            Iterator paymentIterator = rootElt.elementIterator("payment"); 
            while(paymentIterator.hasNext()){
            	Element paymentElement = (Element) paymentIterator.next();
            	String publishChannelId = paymentElement.attributeValue("id");
            	String publishChannelName = paymentElement.attributeValue("disc");
            	String[] publishChannelInfo = new String[]{ publishChannelId, publishChannelName };
            	Iterator channelIterator = paymentElement.elementIterator("channel"); 
            	while(channelIterator.hasNext()){
            		Element channelElement = (Element) channelIterator.next();
            		String channelId = channelElement.attributeValue("id");
            		channel2publishMap.put(channelId, publishChannelInfo);
            	}
            } 
        }catch (DocumentException e) {
        	
        }catch (Exception e) {
        	
        }
	}
	
	/**
	 * Reads every charge_mode child of every charge_mode_list element under the root. The trimmed
	 * text of each child's id, name, type, icon, url, params and need_return elements fills one
	 * ChargeModel keyed by id, so a repeated id keeps the last one read. With dom4j, a missing
	 * child element gives a null field.
	 */
	public static void initChargeModeMap(String xml){
		Document doc = null;
        try {
        	//读取xml
        	SAXReader reader = new SAXReader();
        	// 禁止解析外部实体
        	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // 加载并读取xml文件
            doc = reader.read(new File(xml));
            // 获得xml文件的根节点
            Element rootElt = doc.getRootElement(); 
            /**------------------解析充值方式---------------------**/
            Iterator<Element> chargeModelIterator = rootElt.elementIterator("charge_mode_list"); 
            while(chargeModelIterator.hasNext()){
            	Element paymentElement = (Element) chargeModelIterator.next();
            	Iterator<Element> chargeModeIterator = paymentElement.elementIterator("charge_mode"); 
            	while(chargeModeIterator.hasNext()){
            		Element channelElement = (Element) chargeModeIterator.next();
            		ChargeModel chargeModel = new ChargeModel();
            		chargeModel.id = channelElement.elementTextTrim("id");
            		chargeModel.name = channelElement.elementTextTrim("name");
            		chargeModel.type = channelElement.elementTextTrim("type");
            		chargeModel.icon = channelElement.elementTextTrim("icon");
            		chargeModel.url = channelElement.elementTextTrim("url");
            		chargeModel.params = channelElement.elementTextTrim("params");
            		chargeModel.need_return = channelElement.elementTextTrim("need_return");
            		chargeModeMap.put(chargeModel.id,chargeModel);
            	}
            } 
        }catch (DocumentException e) {
        	// Failures are printed, and entries added before the failure stay in the map.
        	e.printStackTrace();
        }catch (Exception e) {
        	e.printStackTrace();
        }	
	}
	
	/**
	 * For each publish element, builds a fresh ChargeInfo list from its mode children and stores
	 * it under the publish id, replacing any list stored earlier under that id.
	 */
	public static void initPublish2ChargeMap(String xml){
		Document doc = null;
		try {
			//读取xml
			SAXReader reader = new SAXReader();
			// 禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 加载并读取xml文件
			doc = reader.read(new File(xml));
			// 获得xml文件的根节点
			Element rootElt = doc.getRootElement(); 
			/**------------------解析合作商充值方式---------------------**/
			Iterator<Element> publishIterator = rootElt.elementIterator("publish"); 
			while(publishIterator.hasNext()){
				Element publishElement = (Element) publishIterator.next();
				String publishId = publishElement.attributeValue("id");
				String publishName = publishElement.attributeValue("name");
				Iterator<Element> modeIterator  = publishElement.elementIterator("mode");
				ArrayList<ChargeInfo> chargeInfoList = new ArrayList<ChargeInfo>();
				while(modeIterator.hasNext()){
					Element modeElement = (Element) modeIterator.next();
					String modeId = modeElement.attributeValue("id");
					String modeDesc = modeElement.attributeValue("desc");
					ChargeInfo ci = new ChargeInfo(publishId,publishName);
					ci.id = modeId;
					ci.desc = modeDesc;
					// Type and icon are copied from the mode that initChargeModeMap loaded, so the
					// mode id must already be a key there.
					ci.type = chargeModeMap.get(modeId).type;
					ci.icon = chargeModeMap.get(modeId).icon;
					Iterator amountIterator  = modeElement.elementIterator("amount");
					ArrayList<String[]> list = new ArrayList<String[]>();
					// The meaning of the three columns depends on the mode type. Type "1" (fixed
					// face values) reads value, award and award_type. Any other type reads lower,
					// upper and award. For example, an amount element with lower="10", upper="100"
					// and award="2" gives the row [10, 100, 2].
					if(!ci.type.equals("1")){
						while(amountIterator.hasNext()){
							Element amountElement = (Element) amountIterator.next();
							String amount[] = new String[3];
							amount[0] = amountElement.attributeValue("lower");
							amount[1] = amountElement.attributeValue("upper");
							amount[2] = amountElement.attributeValue("award");
							list.add(amount);
						}
					}else{
						while(amountIterator.hasNext()){
							Element amountElement = (Element) amountIterator.next();
							String amount[] = new String[3];
							amount[0] = amountElement.attributeValue("value");
							amount[1] = amountElement.attributeValue("award");
							amount[2] = amountElement.attributeValue("award_type");
							list.add(amount);
						}
					}
					// Copies the rows into an n-by-3 array. The inner arrays are the same objects
					// held in the list, and a mode with no amount children gets an empty array.
					ci.detailArray = new String[list.size()][3];
					for(int i=0;i<list.size();i++){
						ci.detailArray[i] = list.get(i);
					}
					chargeInfoList.add(ci);
				}
				publish2chargeMap.put(publishId,chargeInfoList);
			} 
		}catch (DocumentException e) {
			
		}catch (Exception e) {
			
		}	
	}
}
