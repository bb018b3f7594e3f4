/*
 * Login settings as public fields: where the login server is, how often to reconnect, and byte
 * bounds for username and password lengths.
 */
package com.evrabex.login.service;

import com.evrabex.service.AbstractConfig;

public class LoginConfig extends AbstractConfig {
	public String login_server_url;
	public int login_server_port;
	public int reconnect_interval;

	public byte max_username_length;
	public byte min_username_length;
	public byte max_password_length;
	public byte min_password_length;

}
