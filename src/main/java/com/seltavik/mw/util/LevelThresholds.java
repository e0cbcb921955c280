/*
 * Lazily creates a single instance on request and holds a static, non-decreasing table of 25
 * per-level values whose length bounds AppUtils.getStage.
 */
package com.seltavik.mw.util;

public class LevelThresholds {

	private static LevelThresholds instance=null;

    private LevelThresholds(){}

    public static synchronized LevelThresholds getInstance(){

        if(instance==null)
        {
        	instance = new LevelThresholds();
        }

        return instance;
    }
	
	/**
	 * Values never decrease; from the twelfth entry on, every entry is 11.
	 */
	public static final int levels[] = {4,5,6,6,7,7,7,8,8,8,8,11,11,11,11,11,11,11,11,11,11,11,11,11,11};

	
	@Override
    protected void finalize() throws Throwable
    {
    	LevelThresholds.getInstance();
        super.finalize();
    }

}
