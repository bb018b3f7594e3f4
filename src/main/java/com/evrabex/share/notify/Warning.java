package com.evrabex.share.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.regex.Matcher;

@Comment("警告，客户端弹出框表现：如果带有打开的界面编号则有‘确定’按钮，否则只有‘X’")
public class Warning extends Notify {
	private static final long	serialVersionUID	= 1L;
	@Comment("警告内容")
	public String				content;
	@Comment("菜单编号，详细见MenuIDDefine中的定义")
	public int					uiID;
	
	public Warning() {
	}
	/**
	 * 提示，内容中的每个“{}”依次替换为参数
	 * @param _content
	 */
	public Warning(String _content, Object... args) {
		// Each {} is replaced in order, one per argument. Extra placeholders are kept as they are.
		// A null argument throws, and $ or \ in an argument's text are kept literally.
		content = _content;
		if (args.length > 0) {
			for (Object arg : args) {
				content = content.replaceFirst("\\{\\}", Matcher.quoteReplacement(arg.toString()));
			}
		}
	}
	/**
	 * 弹出特定界面的提示
	 * 
	 * @param _content
	 * @param _uiID 界面编号参看MenuIDDefine
	 */
	public Warning(String _content, byte _uiID, Object... args) {
		content = _content;
		// The byte is widened to int, so negative ids stay negative.
		uiID = _uiID;
		if (args.length > 0) {
			for (Object arg : args) {
				content = content.replaceFirst("\\{\\}", Matcher.quoteReplacement(arg.toString()));
			}
		}
	}
	
	public void read(INetDataInput in) throws IOException {
		// The fields must be read in the same order as write sends them: UTF content, then the int
		// uiID.
		content = in.readUTF();
		uiID = in.readInt();
	}
	
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(content);
		out.writeInt(uiID);
	}
	
	@Override
	public int getID() {
		return 28500;
	}
}
