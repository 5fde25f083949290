/*
 * Abstract base for a table model that acts as both a two-dimensional cell source and a
 * one-dimensional item source; subclasses supply storage through the abstract counts, getters and
 * setters. It keeps two lazily created listener lists, one per interface. Its final methods build
 * the matching event and send that one event to every registered listener. Row additions and
 * removals are also passed to an optional NullOneDDataSource given at construction, after the
 * table listeners have been told.
 */
package oracle.sysman.assistants.util;

import java.util.Enumeration;

import oracle.ewt.dataSource.NullOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;

public abstract class SpreadTableDataSource implements TwoDDataSource, OneDDataSource
{
    // private fields
    private NullOneDDataSource rowDataSource;
    /**
     * Both managers are created on the first add; while null, every notify method returns early.
     */
    private ListenerManager twoDManager;
    private ListenerManager oneDManager;

    // contructor
    public SpreadTableDataSource(NullOneDDataSource rowDataSource)
    {
        this.rowDataSource = rowDataSource;
        // Called from the superclass constructor, so an override runs before the subclass's field
        // initializers and constructor body and cannot rely on them.
        createHeaderArray();
    }

    protected abstract void createHeaderArray();

    // ----------
    // TwoDDataSource implementation
    // ----------
    public final void addDataSourceListener(TwoDDataSourceListener tddsl)
    {
        if (twoDManager == null) {
            twoDManager = new ListenerManager();
        }
        twoDManager.addListener(tddsl);
    }

    public final void removeDataSourceListener(TwoDDataSourceListener tddsl)
    {
        if (twoDManager != null) {
            twoDManager.removeListener(tddsl);
        }
    }

    public abstract int getColumnCount();

    public abstract int getRowCount();

    public abstract Object getData(int column, int row);

    public abstract void setData(int column, int row, Object data);

    public final void addRows(int row, int numberOfRows)
    {
        // A count of zero sends nothing; negative counts are not checked and pass straight
        // through.
        if (numberOfRows == 0) {
            return;
        }

        // Returning here also skips the rowDataSource update below, so that source changes only
        // once a two-dimensional listener manager exists.
        if (twoDManager == null) {
            return;
        }
        
        Enumeration listeners = twoDManager.getListeners();
        if (listeners == null) {
            return;
        }
        
        // One event object is shared by all listeners, and the enumeration is taken once before
        // sending.
        TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, 2004, row, numberOfRows);
        while (listeners.hasMoreElements()) {
            ((TwoDDataSourceListener) listeners.nextElement()).rowsAdded(e);
        }   
        
        // Listeners are told first; then rowDataSource gets the same start row and count.
        if (rowDataSource != null) {
            rowDataSource.addItems(row , numberOfRows);
        }
    }
    
    public final void removeRows(int row, int numberOfRows)
    {
        if (numberOfRows == 0) {
            return;
        }

        if (twoDManager == null) {
            return;
        }
        
        Enumeration listeners = twoDManager.getListeners();
        if (listeners == null) {
            return;
        }
        
        TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, 2005, row, numberOfRows);
        while (listeners.hasMoreElements()) {
            ((TwoDDataSourceListener) listeners.nextElement()).rowsRemoved(e);
        }
        
        if (rowDataSource != null) {
            rowDataSource.removeItems(row, numberOfRows);
        }
    }
    
    /**
     * Takes (row, column), whereas getData and setData take (column, row). The event carries that
     * row and column, each with a count of 1.
     */
    public final void invalidateCell(int row, int column)
    {
        if (twoDManager == null) {
            return;
        }

        Enumeration listeners = twoDManager.getListeners();
        if (listeners == null) {
            return;
        }
        
        TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, 2007, row, 1, column, 1);
        while (listeners.hasMoreElements()) {
            ((TwoDDataSourceListener) listeners.nextElement()).invalidateCells(e);
        }
    }
    
    public final void invalidateColumns(int column, int numberOfColumns)
    {
        if (numberOfColumns == 0) {
            return;
        }

        if (twoDManager == null) {
            return;
        }
        
        Enumeration listeners = twoDManager.getListeners();
        if (listeners == null) {
            return;
        }
        
        // Reaches only the two-dimensional listeners; rowDataSource is not touched for column
        // changes.
        TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, 2003, column, numberOfColumns);
        while (listeners.hasMoreElements()) {
            ((TwoDDataSourceListener) listeners.nextElement()).invalidateColumns(e);
        }
    }
    
    public final void invalidateRows(int row, int numberOfRows)
    {
        if (numberOfRows == 0) {
            return;
        }

        if (twoDManager == null) {
            return;
        }

        Enumeration listeners = twoDManager.getListeners();
        if (listeners == null) {
            return;
        }

        TwoDDataSourceEvent e = new TwoDDataSourceEvent(this, 2006, row, numberOfRows);
        while (listeners.hasMoreElements()) {
            ((TwoDDataSourceListener) listeners.nextElement()).invalidateRows(e);
        }
    }
    
    /**
     * Covers rows 0 through getRowCount()-1; with zero rows, the count check in the two-argument
     * form sends nothing.
     */
    public final void invalidateRows()
    {
        invalidateRows(0, getRowCount());
    }

    // -----------
    // OneDDataSource implementation
    // -----------
    public final void addDataSourceListener(OneDDataSourceListener oddsl)
    {
        if (oneDManager == null) {
            oneDManager = new ListenerManager();
        }
        oneDManager.addListener(oddsl);
    }

    public final void removeDataSourceListener(OneDDataSourceListener oddsl)
    {
        if (oneDManager != null) {
            oneDManager.removeListener(oddsl);
        }
    }

    /**
     * Sends a one-item event only to the one-dimensional listeners; the table listeners are not
     * told.
     */
    public final void invalidateItem(int item)
    {
        if (oneDManager == null) {
            return;
        }

        Enumeration listeners = oneDManager.getListeners();
        if (listeners == null) {
            return;
        }
        
        OneDDataSourceEvent e = new OneDDataSourceEvent(this, 2003, item, 1);
        while (listeners.hasMoreElements()) {
            ((OneDDataSourceListener) listeners.nextElement()).invalidateItems(e);
        }
    }

    /**
     * Item accessors for the one-dimensional view; the subclass decides how items map onto its
     * rows or cells.
     */
    public abstract int getItemCount();

    public abstract Object getData(int item);

    public abstract void setData(int item, Object data);
}
