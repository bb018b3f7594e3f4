/*
 * Empty abstract base that groups every NPC interaction payload under NetData, adding no fields or
 * behaviour.
 */
package com.evrabex.npc.fun;

import com.elvenia.net.io.Comment;
import com.garvinex.message.NetData;

@Comment("抽象交互功能数据，所有与NPC交互相关的请求和响应核心数据需继承该类")
public abstract class NpcFunctionData extends NetData {
    private static final long serialVersionUID = 1L;

}
