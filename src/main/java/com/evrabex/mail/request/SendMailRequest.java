/*
 * Decodes a client's send-mail request: text content, receiver name, gold and money amounts, then
 * a counted list of attachment entries, each read as a UTF string array; write is empty.
 */
package com.evrabex.mail.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Comment( "邮件发送请求" )
public class SendMailRequest extends Request{

    private static final long serialVersionUID = 1L;
    @Comment( "接收者昵称" )
    public String receiverName;
    @Comment( "邮件文字内容" )
    public String content;
    @Comment( "邮寄元宝" )
    public int gold;
    @Comment( "邮寄铜币" )
    public int money;
    @Comment( "附件物品列表" )
    public String[][] goodsArray;

    public void read( INetDataInput input ) throws IOException {
        // Wire order is content, receiver name, gold, money, goods count, which differs from the
        // field declaration order, so reads must stay in this order.
        content    = input.readUTF();
        receiverName = input.readUTF();
        gold          = input.readInt();
        money        = input.readInt();
        int length=input.readInt();
        // For a zero or negative count goodsArray stays null; a count of 2 reads two arrays into a
        // 2-element array.
        if(length>0){
            List<String[]> goods=new ArrayList<String[]>();
            for(int i=0;i<length;i++){
                goods.add(input.readUTFArray());
            }
            goodsArray=goods.toArray(new String[goods.size()][]);
        }
    }
    public void write(INetDataOutput output) throws java.io.IOException {}

    public int getID() {
        return 20737;
    }
}
