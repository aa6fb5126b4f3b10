/*
 * Holds fixed price tables as public static fields: one scalar price and a series of int arrays,
 * each listing one price per entry in a category. The class has no methods. Entries carry no
 * labels, so within each array a price is identified only by its position, and inserting or
 * reordering shifts every later one.
 */
package com.fenlavex.dino.utils.shop;

public class Prices {

	public static final int FISH_FOOD = 150;
	
	/**
	 * The trailing comments are running 1-based counts: //6 marks the sixth entry (index 5, price
	 * 1000) and //25 the last one, so this array holds 25 prices.
	 */
	public static final int[] SHIRT = new int[]{200, 200, 500, 500, 750,
			1000, //6
			1000, 1250, 3000, 3500, //10
			3500, 4000, 3750, 2000, //14
			2000, 3500, 1500, 1750, //18
			2500, 2500, 3500, 3000, //22
			3000, 3500, 4000}; //25

	/**
	 * 19 entries: six rows of three plus the final 2000.
	 */
	public static final int[] HAT = new int[]{200, 500, 1500,
		750, 2500, 2500,
		2000, 1500, 750,
		750, 3000, 3500,
		2000, 1750, 1750,
		1250, 2000, 1300,
		2000};
		public static final int[] GLASSES = new int[]{250, 750, 500, 1000, 1250, 1500, 1750,
			2500, 2500,
    2000, 1750, 2500, 2000,
    1750, 2200, 3000, 3500};
    		public static final int[] PUPIL = new int[]{ 200, 200, 500, 750, 750, 
    				750, 2000, 1750, 
    				500, 750, 750, 1500, 
    				1500, 1750, 1750, 2500, 
    				2000, 2000, 3000};
    		/**
    		 * Four entries: index 0 costs 200 and indices 1 to 3 each cost 6000.
    		 */
    		public static final int[] SKIN = new int[]{ 200, 6000, 6000, 6000};
    		public static final int[] BEARD = new int[] {200, 500, 1000, 750, 1500, 1000, 750, 1000, 2000, 1500};

    public static final int[] VEGETABLE = new int[]{35, 30, 30, 50, 25, 40};
    public static final int[] JUNK = new int[]{45, 50, 50,45};
    public static final int[] DRINK = new int[]{25, 25, 30, 30, 30, 50, 50, 30};
    public static final int[] CANDY = new int[]{25, 30, 30, 30, 35,
    	 40, 50, 35};
    public static final int[] SEEDS = new int[]{100, 125, 150, 200, 150, 140, 200, 150};
    public static final int[] FERTILIZER = new int[]{50, 50, 50};
    public static final int[] SPRAY = new int[]{50, 50, 50};

/**
 * From here on the arrays are not final, so the fields themselves can be reassigned. In the final
 * ones above, final fixes only the reference, and elements can still be written.
 */
public static int[] FISH = new int[]
   	{ 250, // 1
    300,
    350,
    750,
    1250,
    500,
    2000,
    2500};

/**
 * Java allows the trailing comma after 1250 and it adds no element, so this array has 7 entries.
 * The same holds for the other tables that end in a comma.
 */
public static int[] AQ_DEC_LEFT = new int[]
    	{ 200,// 1  
  250,
	750,
	500,
	750,
1000, 1250,
}; 

public static int[] AQ_DEC_RIGHT = new int[]
	    	{ 200,250,
	500,1000,750,2000,
	2000,2500,3000,
	}; 

public static int[] AQ_SAND = new int[]
	    	{ 200,200, // 1  
	350,450,
	450,500,
	500,
	}; 

public static int[] OUTDOOR_ROOF = new int[]
		    	{ 200, // 1  
		1500,2500,3000,
		4000,
		}; 

public static int[] OUTDOOR_WALL = new int[]
		    	
		{ 200, // 1  
		1500,2000,3500,
		4500,
		}; 

public static int[] OUTDOOR_WINDOW = new int[]
		    	{ 200, // 1  
		500,750,1000,
		1500,
		}; 

public static int[] OUTDOOR_DOOR = new int[]
		    	{ 200, // 1  
		500,750,1000,
				1500,
		}; 

public static int[] OUTDOOR_DEC_RIGHT = new int[]
		    	{ 200, // 1  
		500,750,1250,
		2000,1750,
		3250,1750,
		1750,2000
		}; 

public static int[] OUTDOOR_DEC_LEFT = new int[]
		    	{ 200, // 1  
		250,350,500,
		1250,1500, 1250
		,2000}; 

public static int[] OUTDOOR_BALL = new int[]
		    	{ 200, // 1  
		550,450,500,1250,1250
		}; 

public static int[] PLAYROOM_WALL = new int[]
		    	{ 200, // 1  
		750,500,500,1000,1250
		}; 

/**
 * Unlike most of the room tables, this one does not open with 200. It has three entries, starting
 * at 350.
 */
public static int[] PLAYROOM_FLOOR = new int[]
		    	{ 
		350,500,
		350
		}; 

public static int[] PLAYROOM_CARPET = new int[]
		    	{ 
		250,750,
		750,500,
		1000}; 

public static int[] PLAYROOM_DEC_LEFT = new int[]
		    	{ 
		250,750,
		1000,500,1000
		}; 

public static int[] PLAYROOM_DEC_RIGHT = new int[]
	    	{ 
	200,1250,750,
	500,1000
	}; 

public static int[] PLAYROOM_BALL = new int[]
	    	{ 
	200,250,300,
	250,500,
	1000, 1000
	}; 


/**
 * //9 marks the ninth entry, 200 at index 8; six more follow, for 15 in total.
 */
public static int[] MAINROOM_WALL = new int[]
	    	{ 250,250,250,
	300,500,
	350, 450,500,
	200, //9
	550, 550, 1000, 1000, 1250, 1200,
	};
		
public static int[] MAINROOM_FLOOR = new int[]
	    	{ 
	200, 250, 500,
	350, 450, 500,
	1500, 1200,
	1200, 1500, 1500,
	1500, 1500, 1750,
	1750, 2000, 2000
	}; 

public static int[] MAINROOM_CARPET = new int[]
	    	{ 
	250, 250, 350,
	400, 750, 850,
	1000, 1500,
	1250, 1500
	}; 

public static int[] MAINROOM_DEC_LEFT = new int[]
	    	{ 
	200, 250, 350,
	750, 1000, 1250,
	500, 550, 750,
	1000, 1250,
	1150,1000,1250,
	1500
	}; 

/**
 * The running counts again: //9 ends at 1250 (index 8), //15 at 3000 (index 14), and 3500 is the
 * sixteenth and last entry.
 */
public static int[] MAINROOM_DEC_RIGHT = new int[]
	    			{ 
	1250,250,350,
	1500, 750, 500,
	750, 1000, 1250, //9
	2000, 2000, 3000, 2500, 2750, 3000, //15
	3500
	}; 
}
