/*
 * Enumerates two training modes with int values 1 and 2 and display texts; get maps a stored int
 * back to its constant.
 */
package com.evrabex.pet.data;

public enum EPetPeiYang {
	
	PUTONG(1, "普通培养"),
	GAOXIAO(2, "高效培养");
	
    private int status;
    private String desc;

    EPetPeiYang(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getValue() {
        return status;
    }

    @Override
    public String toString() {
        return desc;
    }

    /**
     * Scans values() in declaration order and returns null for any int that matches no constant,
     * for example 0 or 3, so callers must handle null.
     */
    public static EPetPeiYang get(int status) {
        EPetPeiYang[] et = EPetPeiYang.values();
        for (int i = 0; i<et.length; i++) {
            if (et[i].status == status) {
                return et[i];
            }
        }
        return null;
    }
    
}
