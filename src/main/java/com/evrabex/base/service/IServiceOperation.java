package com.evrabex.base.service;

import com.evrabex.share.data.IIdentity;

/** The data access of one kind of record. */
public interface IServiceOperation<T extends IIdentity> {
	/** The greatest primary key stored, or null when there is none. */
	Long loadMaxPrimaryKey();
}
