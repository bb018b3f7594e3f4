/*
 * Builds server-side lookup data for one scene from its loaded unit list: init walks each scene
 * unit once and sorts it by kind. Regions that have abilities become RegionUnit objects kept in
 * staticUnitList, and the region with a player-enter ability is remembered as the start region.
 * Transport abilities on immutable units are resolved against the target scene into rows for
 * transmitPointInfoList. Visible monster actors yield an ascending list of block x coordinates.
 * The constructor only stores the scene, so init must run before the other fields are read.
 */
package com.evrabex.scene.entity;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.scene.Actor;
import com.elvenia.rpg.scene.Immutable;
import com.elvenia.rpg.scene.Region;
import com.elvenia.rpg.scene.Scene;
import com.elvenia.rpg.scene.SceneUnit;
import com.elvenia.rpg.scene.ability.ActorTransport;
import com.elvenia.rpg.scene.ability.RegionPlayerEnter;
import com.evrabex.base.service.GameResourceService;
import com.evrabex.npc.data.ITNpcData;
import com.evrabex.npc.data.TMonster;
import com.evrabex.npc.service.NpcService;
import com.evrabex.scene.service.SceneConfig;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.entity.LifelessUnit;

import java.util.ArrayList;
import java.util.List;

public class SceneModel{
	
	public Scene data;
	
	/**
	 * Each row holds six ints: point id, x, y, target scene id, and the arrival x and y in the
	 * target scene. It stays null until init finds at least one resolvable point.
	 */
	public int[][] transmitPointInfoList;
	
	public RegionUnit startRegion;
	
	/**
	 * Ascending x values, each already shifted by the configured correction; null when the scene
	 * has no matching monster.
	 */
	public ArrayList<Integer> blockPoints;
	
	public List<LifelessUnit> staticUnitList;
	
	public String namePrefix;
	public String nameSuffix;
	
	public SceneModel(Scene _data) {
		this.data = _data;
		staticUnitList = new ArrayList<LifelessUnit>();
		
	}
	
	public void init(){
		int i = 0;
		int len = 0;
		int transmitPointID = 1;
		ArrayList<int[]> transmitPointList = new ArrayList<int[]>();
		for(SceneUnit su : data.scene_units){
			if(su instanceof Region){
				 len = su.getAbilities().length;
				if(len == 0){
					// A region with no abilities is skipped, and the scan goes on with the
					// next unit.
					continue;
				}
				RegionUnit regionUnit = new RegionUnit ((Region) su);
				if(su.getAbility(RegionPlayerEnter.class) != null){
					// If several regions carry the enter ability, the last one scanned wins.
					startRegion = regionUnit;
					
					// The start region is only listed as a static unit when it has other abilities
					// beyond player-enter.
					if(su.getAbilities().length > 1){
					staticUnitList.add(regionUnit);
					}
				}else{
					staticUnitList.add(regionUnit);
				}
			}else if(su instanceof Immutable){
				for(AbstractAbility aa : su.getAbilities()){
					if(aa instanceof ActorTransport){
						int[] transmitPointInfo = new int[6];
						//【传送点编号、传送点X坐标、传送点Y坐标、传送点去往的目标地图编号、去往地图的出生x坐标、去往地图的出生y坐标】
						transmitPointInfo[i++] = transmitPointID++;
						transmitPointInfo[i++] = (int) su.x;
						transmitPointInfo[i++]= (int) su.y;
						
						// 服务器端目的地ID
						int targetID =  Integer.parseInt(((ActorTransport) aa).next_scene_id);
						transmitPointInfo[i++]= targetID;
						Scene target = GameResourceService.getInstance().getResManager().getRPGScene(targetID);
						// A row is kept only when the target scene exists and contains a unit
						// whose id equals next_scene_object_id; otherwise it is dropped.
						if(target != null){
							for(SceneUnit u :  target.scene_units){
								if(((ActorTransport) aa).next_scene_object_id.equals(u.id)){
									
									transmitPointInfo[i++]= (int) u.x;
									transmitPointInfo[i]= (int) u.y;
									transmitPointList.add(transmitPointInfo);
									break;
								}
							}
						}
						// Resetting the index lets the next transport ability fill a fresh row
						// from slot 0.
						i = 0;
					}
				}
			}else if(su instanceof Actor){
				if(((Actor) su).visible_on_event){
					ITNpcData npcData = NpcService.getInstance().getNpcData(Integer.parseInt( ((Actor)su).template_unit_id) );
					if(npcData != null && npcData instanceof TMonster){
						int t = 0;
						if(blockPoints == null){
							blockPoints = new ArrayList<Integer>();
						}
						// Finds the first stored point whose original x (stored value minus the
						// correction) is greater than this monster's x, and inserting there keeps
						// the list ascending. With correction 10 and list [60,110], a monster at x
						// 70 stops at t 1 because 70 < 100, giving [60,80,110].
						for(t =0; t < blockPoints.size(); t++ ){
							if( su.x  < blockPoints.get(t).intValue() -((SceneConfig)SceneService.getInstance().getConfig()).block_point_correct)
								break;
						}
						blockPoints.add(t, ((int)su.x + ((SceneConfig)SceneService.getInstance().getConfig()).block_point_correct));
					}
				}
			}
		}
		if(transmitPointList.size() > 0){
			// toArray fills this outer array with the six-element rows from the list, so the inner
			// arrays allocated here are replaced.
			transmitPointInfoList = new int[transmitPointList.size()][5];
			transmitPointList.toArray(transmitPointInfoList);
		}

	}
}
