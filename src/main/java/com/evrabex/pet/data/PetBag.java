/*
 * Holds one player's pets keyed by pet id, plus a separate reference to the ride pet. The first
 * pet added becomes the ride pet, and setRidePet can later replace it after initialising the new
 * pet against its owner. Lookup by id checks the ride pet before the map, while lookup by template
 * and validateHavePet scan the map.
 */
package com.evrabex.pet.data;

import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.pet.entity.Pet;
import com.evrabex.player.entity.Player;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 玩家拥有的坐骑集合
 */
public class PetBag {
	
    private Pet pet;
	
    private HashMap<Long, Pet> petMap = new HashMap<Long, Pet>();
	
	public void addPet(Pet _pet) {
    	// The ride pet is set only while the map is still empty, so the first pet added wins and
    	// later adds leave it unchanged.
    	if (petMap.size() < 1) {
    		pet = _pet;
    	}
    	
        // Adding a pet whose id is already in the map replaces the earlier entry.
        petMap.put(_pet.getData().id, _pet);
    }
    
    /**
     * 通过坐骑ID获取坐骑信息
     * @param _petID ：坐骑ID
     * @return
     */
    public Pet getPet(Long _petID){
    	// The primitive long is compared with the Long argument by unboxing, so a null _petID
    	// throws NullPointerException whenever a ride pet exists.
    	if(pet!=null && pet.getData().id == _petID){
    		return pet;
    	}
    	return petMap.get(_petID);
    }

    /**
     * 通过模板ID获取坐骑
     */
    public Pet getPet(int _petModelID) {
        Iterator<Pet> iterator = petMap.values().iterator();
        Pet pet;
        while (iterator.hasNext()) {
            pet = iterator.next();
            // The first match in HashMap iteration order is returned; that order is unspecified,
            // so with two pets of one template either may come back.
            if (pet.getModel().templeID == _petModelID) {
                return pet;
            }
        }
        return null;
    }


    /**
     * 验证是否可以获得 该坐骑
     * @param _templetID
     * @return true可以获得，false不可以获得
     */
    public boolean validateHavePet(int _templetID) {

        // The ride pet is checked on its own because setRidePet can set a pet that was never added
        // to the map.
        if (pet != null && pet.getModel().templeID == _templetID) {
            return false;
        }

        Iterator<Pet> iterator = petMap.values().iterator();
        Pet p;
        while (iterator.hasNext()) {
            p = iterator.next();
            // Null entries are skipped here, whereas getPet(int) would throw on one.
            if (p == null) continue;
            if (p.getModel().templeID == _templetID) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Passing null clears the ride pet without calling init.
     */
    public void setRidePet(Pet _pet, Player _player){
    	if(_pet != null) {
    		_pet.init(_player);
    	}
    	this.pet = _pet;
    }

    public void setRidePet(Pet _pet, VirtualPlayer _player){
        if(_pet != null) {
            _pet.init(_player);
        }
        this.pet = _pet;
    }
    public Pet getRidePet() {
    	return pet;
    }

	public HashMap<Long, Pet> getPetMap() {
		return petMap;
	}

	public void setPetMap(HashMap<Long, Pet> petMap) {
		this.petMap = petMap;
	}
}
