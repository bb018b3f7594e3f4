/*
 * Holds the remote service's host and port, read from the host and port attributes of the service
 * child element. If reading fails, for example when the element or port is missing or the port is
 * not a number, it logs the error and restores both built-in defaults.
 */
package com.evrabex.gm.service;

import com.evrabex.service.AbstractConfig;
import com.evrabex.util.log.LogServer;

import org.dom4j.Element;

/**
 * gm 配置
 */
public class GmConfig extends AbstractConfig {
	
	public int servicePort = 9999;
	public String serviceHost = "192.168.1.158";
	
	@Override
	public void init(Element _xmlNode) throws Exception {
		try {
			Element element = _xmlNode.element("service");
			serviceHost = element.attributeValue("host");
			servicePort = Integer.parseInt(element.attributeValue("port"));
		} catch (Exception e) {
			LogServer.error(GmService.class, e);
			servicePort = 9999;
			serviceHost = "192.168.1.158";
		}
		
	}
	
}
