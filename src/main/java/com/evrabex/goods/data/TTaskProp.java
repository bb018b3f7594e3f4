/*
 * A plain data holder for a task item's ID, name and description.
 */
package com.evrabex.goods.data;

public class TTaskProp
{

    public int templet_id;

    public String name;

    public String description;
}
