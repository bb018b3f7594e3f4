package com.evrabex.guide.data;

public class GuideTemplet {
	/**
	 * 引导步骤编号
	 */
	public int index;
	
	/**
	 * 触发引导的类型
	 * 1:接受任务  
	 * 2:登陆
	 * 3:升级
	 */
	public int type;
	
	/**
	 * 关联的任务编号
	 */
	public int linkTask;
	
	
	/**
	 * 触发引导的任务完成的情况
	 * 0:点击任务不触发  1:点击任务进行中 2:任务完成
	 */
	public int taskStatus;
	
	/**
	 * 触发引导的玩家等级
	 */
	public int playerLevel;
	
	/**
	 * 限制触发的帐号类型
	 * 0:不限制 1:普通帐号 2:担保帐号7:土豪帐号
	 */
	public int accountType;
	
	/**
	 * 限制触发所在的场景
	 * 0:任何场景 1:城镇    2:副本
	 */
	public int sceneType;
	
	/**
	 * 引导描述
	 */
	public String desc;
	
	/**
	 * 得到引导实体
	 * @param _index 进度
	 * @return GuideSnap
	 */
	public GuideSnap getSnap(int _index){
		GuideSnap snap = new GuideSnap();
		snap.index = this.index;
		
		// Status is relative to the progress index. With progress 5, template 3 is complete, 5 is
		// under way and 7 is not accepted.
		if(_index<index)
			snap.status = GuideSnap.TYPE_NO_ACCPET;
		else if(_index==index)
			snap.status = GuideSnap.UNDER_WAY;
		else
			snap.status = GuideSnap.TYPE_COMPLETE;
		
		return snap;
	}
}
