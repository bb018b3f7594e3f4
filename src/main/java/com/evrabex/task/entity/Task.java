/*
 * Pairs a player's progress record with the quest model it refers to. The one-argument constructor
 * starts a fresh record from the model. gotoNext and returnToPrev move along the model's next and
 * prev links and keep taskID in step with the model. addSchedule adds progress and caps it at the
 * target count.
 */
package com.evrabex.task.entity;

import com.evrabex.task.data.TPlayerTask;
import com.evrabex.task.data.TaskModel;

import java.util.Date;

public class Task {
	private TaskModel model;
	private TPlayerTask data;

	public Task(TaskModel _model) {
		model = _model;
		data = new TPlayerTask();
		data.groupID = model.groupID;
		data.taskID = model.data.getIntID();
		data.receivedTime = new Date();
	}

	public Task(TPlayerTask _data, TaskModel _model) {
		model = _model;
		data = _data;
	}

	public TaskModel getModel() {
		return model;
	}

	public void gotoNext() {
		// model.next must be non-null, or the following line throws a NullPointerException.
		model = model.next;
		data.taskID = model.data.getIntID();
		data.currentNumber = 0;
		data.resetSubmitStatus();
		data.receivedTime = new Date();
	}

	public boolean returnToPrev() {
		if (model.prev == null) {
			return false;
		}
		model = model.prev;
		data.taskID = model.data.getIntID();
		// Going back marks the record as submitted but leaves currentNumber unchanged.
		data.submit();
		return true;
	}

	public TPlayerTask getData() {
		return data;
	}

	/**
	 * Example: with a target of 5 and progress at 3, adding 4 gives 7, which is capped to 5 and
	 * returns true.
	 */
	public boolean addSchedule(int _number) {
		data.currentNumber += _number;
		if (data.currentNumber >= model.target.number) {
			data.currentNumber = model.target.number;
			return true;
		}
		return false;
	}

	public boolean isComplete() {
		// A model without a target counts as complete straight away.
		return model.target == null?true:data.currentNumber >= model.target.number;
	}
}
