/*
 * Mail module settings: a mail length value and mail expiry in days.
 */
package com.evrabex.mail.service;

import com.evrabex.service.AbstractConfig;

public class MailConfig extends AbstractConfig {
	public String mail_length;
    /**邮件过期时间，天数*/
    public int expired_days;
}
