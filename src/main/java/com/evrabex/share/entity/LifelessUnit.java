package com.evrabex.share.entity;

/**
 * 非动态单位，不能自己移动，也没有任何状态，且不能被玩家所影响和攻击，例如场景中的道具等。
 */
public abstract class LifelessUnit extends Unit {
}
