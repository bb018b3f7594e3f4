/*
 * A snapshot message for a fashion item with a fixed ID. Writing sends only the GoodsSnap content,
 * and reading takes nothing from the input.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * 时装快照
 */
@Comment("时装快照")
public class TSuitSnap
    extends GoodsSnap
{

    private static final long serialVersionUID = 7262072213263601849L;

    public TSuitSnap()
    {

    }

    @Override
    public int getID()
    {
        return 12713;
    }

    public void read( INetDataInput in ) throws IOException
    {

    }

    public void write( INetDataOutput out ) throws IOException
    {
        super.writeContent(out);
    }
}
