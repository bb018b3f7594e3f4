/*
 * Describes one extra fighting property on an item, with its value and quality, and turns it into
 * a TAddMagicPropertySnap for display.
 */
package com.evrabex.goods.data;

import com.evrabex.share.data.enums.EFightProperty;

import java.io.Serializable;

public class TMagicProperty implements Serializable
{

    public int propertyValue;

    public EFightProperty property;
    public byte quality;

    private static final long serialVersionUID = 1311442219208770955L;

    public TMagicProperty()
    {
    }

    /**
     * Two instances are equal when their property matches, whatever their value or quality. So
     * contains or remove on a list finds an entry by property alone.
     */
    public boolean equals(Object _tAddMagicProperty)
    {
        if (!(_tAddMagicProperty instanceof TMagicProperty))
        {
            return false;
        }
        if (_tAddMagicProperty == this)
        {
            return true;
        }
        if (this.property == ((TMagicProperty) _tAddMagicProperty).property)
        {
            return true;
        }
        return false;
    }

    public TAddMagicPropertySnap getTAddMagicPropertySnap(int[] _between)
    {
        TAddMagicPropertySnap tAddMagicPropertySnap = new TAddMagicPropertySnap();
        // _between needs at least two elements; {5, 10} becomes "5-10".
        tAddMagicPropertySnap.addMagicBet = _between[0] + "-" + _between[1];
        tAddMagicPropertySnap.property = this.property;
        tAddMagicPropertySnap.propertyValue = this.propertyValue;
        tAddMagicPropertySnap.quality = quality;
        return tAddMagicPropertySnap;
    }
}
