package com.belmera.lovebaby.parent;

/**
 * 
 * Description:家长：我的
 * 
 */
public class ParentIndexMineFragment  {

}
