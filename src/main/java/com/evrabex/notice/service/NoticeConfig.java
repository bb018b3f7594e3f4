/*
 * Empty subclass of AbstractConfig that adds no fields or methods.
 */
package com.evrabex.notice.service;

import com.evrabex.service.AbstractConfig;

public class NoticeConfig extends AbstractConfig {
}
