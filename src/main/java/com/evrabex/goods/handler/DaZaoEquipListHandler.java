/*
 * Declares the NetDatagramHandler subclass typed to DaZaoEquipListRequest, so that request type
 * has its own handler class.
 */
package com.evrabex.goods.handler;

import com.evrabex.goods.request.DaZaoEquipListRequest;
import com.evrabex.service.NetDatagramHandler;

public class DaZaoEquipListHandler extends NetDatagramHandler<DaZaoEquipListRequest> {

    @Override
    public void handle(DaZaoEquipListRequest request) {

    }
}
