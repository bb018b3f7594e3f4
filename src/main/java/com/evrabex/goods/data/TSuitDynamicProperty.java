/*
 * A serializable per-instance value for a fashion item, holding only its level.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;

import java.io.Serializable;

@Comment("时装动态属性值")
public class TSuitDynamicProperty
    implements Serializable
{

    @Comment("物品级别")
    public int level;

    private static final long serialVersionUID = -5017751618228013441L;

    public TSuitDynamicProperty()
    {

    }

}
