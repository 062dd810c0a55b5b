/*
 * Menu entry holding a label, an on/off state that starts false and is not set by the constructor,
 * and two int drawable ids named for the true and false states. All four fields are
 * package-private with plain accessors, so same-package code can also change them directly.
 */
package com.raltanor.usmart.us.base;

public class Menu_Item {

	String name;
	boolean state = false;
	int drawable_true;
	int drawable_false;

    public Menu_Item(String name, int drawable_true, int drawable_false)
    {
        this.name = name;
        this.drawable_true = drawable_true;
        this.drawable_false = drawable_false;
    }

    public boolean isState()
    {
        return state;
    }

    public void setState(boolean state)
    {
        this.state = state;
    }

    public int getDrawable_true()
    {
        return drawable_true;
    }

    public void setDrawable_true(int drawable_true)
    {
        this.drawable_true = drawable_true;
    }

    public  int getDrawable_false()
    {
        return drawable_false;
    }

    public void setDrawable_false(int drawable_false)
    {
        this.drawable_false = drawable_false;
    }

	

	public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
