package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 更换人物手势
 */
public final class SwichEvent2 { }
