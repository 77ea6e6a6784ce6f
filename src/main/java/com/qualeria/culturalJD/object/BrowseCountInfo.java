package com.qualeria.culturalJD.object;

import java.io.Serializable;

/**
 * 浏览记录
 */
public class BrowseCountInfo implements Serializable{
}
