/*
 * Declares one callback that receives a SimpleTableModel and answers true or false.
 */
package ushi.ui;

public interface TableTrigger
{
	public boolean updateTrigger(SimpleTableModel tm);
};
