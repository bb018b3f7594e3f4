// Replacement for the outside elvenia rpg library: the art (project and object) a unit or scene is drawn with.
package com.elvenia.rpg.display;

import java.io.Serializable;

public class UnitNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cpj_project_name;

	public String cpj_object_id;
}
