package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jetbrains.annotations.Nullable;

/**
 * Accumulator for the local execution of a parsed WHERE clause.
 */
public class LocalSqlResult<C extends Enum<C>> 
{

	private static final FormattingLogger log = Debug.getLog(LocalSqlResult.class);

	/** The core result - simulates the data structure used by the engine for row of col/values */
	private final Map<Integer, Map<C, String>> resultsByRowID = GenericTypeFactory.newHM(1);

	/** Cols that the user selected */
	private final List<C> selectCols;

	/**
	 * @param selectCols List<C> the columns that the user selected, in the declared order
	 */
	public LocalSqlResult(List<C> selectCols) 
	{
		// Ensure caller can't change values for our use!
		this.selectCols = Collections.unmodifiableList(selectCols);
	}

	/**
	 * Row maps are shared with rhs, not copied, so a later add() on either result changes both.
	 * selectCols is not copied.
	 */
	public void copy(LocalSqlResult<C> rhs) 
	{
		resultsByRowID.clear();
		resultsByRowID.putAll(rhs.resultsByRowID);
	}
	
	/**
	 * For a row ID in both results, rhs values replace this one's in the same columns. New row
	 * maps are made here, so none are shared with rhs.
	 */
	public void createUnion(LocalSqlResult<C> rhs) 
	{
		// Iterate over RHS's map of col->data for each row,
		// and copy those over to ME's map of col -> data
		for (Map.Entry<Integer, Map<C, String>> entry : rhs.resultsByRowID.entrySet()) 
		{
			Integer rowID = entry.getKey();
			
			Map<C, String> row = resultsByRowID.get(rowID);
			if (row == null) 
			{
				resultsByRowID.put(rowID, row = GenericTypeFactory.newTM());
			}
			
			// Copy all RHS data to me
			row.putAll(entry.getValue());
		}
	}

	/**
	 * Keeps only row IDs that rhs also has, with this result's own values: rows {1,2,3} against
	 * {2,4} leave {2}.
	 */
	public void createIntersection(LocalSqlResult<C> rhs) 
	{
		// If i have a row ID not found in RHS,
		// it becomes an initial member of the set
		// of moribund rows.  If I HAVE a RHS row ID,
		// it gets removed from the set.  At the
		// end the set is used to remove the moribund
		// rows from ME.
		
		Set<Integer> moribund = GenericTypeFactory.newHS(resultsByRowID.keySet());
		
		// Remove all the ones I'm still associated with
		moribund.removeAll(rhs.resultsByRowID.keySet());
		
		// Discard all the rest
		for (Integer key : moribund) {
			resultsByRowID.remove(key);
		}
	}

	/**
	 * Removes rhs's row IDs: rows {1,2,3} against {2,4} leave {1,3}.
	 */
	public void createNotIntersection(LocalSqlResult<C> rhs) 
	{
		// Discard all the rows that RHS has
		for (Integer key : rhs.resultsByRowID.keySet()) 
		{
			resultsByRowID.remove(key);
		}
	}

	/**
	 * @return the first value of the first row, or "" if there is none
	 */
	public String getStringResult() 
	{
		// "First" follows the maps' own iteration order, not row ID, selectCols order or
		// insertion.
		Collection<Map<C,String>> rows = resultsByRowID.values();

		if (rows.isEmpty()) { return ""; }
		
		Collection<String> values = rows.iterator().next().values(); 
		return (values.isEmpty()) ? "" : values.iterator().next();
	}
	
	/**
	 * @return List<String> result of converting entrySet of result map to list
	 */
	public List<String> getResults() 
	{
		// Each row adds exactly selectCols.size() entries, in that column order, with "" for
		// missing cells, keeping the flat row-by-row layout. Unselected columns are left out.
		List<String> list = GenericTypeFactory.newAL(resultsByRowID.size());
		
		// Simulate the ordered-by-colname results from the engine
		for (Map<C,String> row : resultsByRowID.values()) 
		{
			for (C col : selectCols) 
			{
				String s = row.get(col);
				if (s == null) 
				{
					list.add("");  // For nulls
				}
				else 
				{
					list.add(s);
				}
			}
		}
		
		return list;
	}

	/**
	 * @return SortedSet<String> containing all present member values
	 */
	public SortedSet<String> getResultsSet()
	{
		// Takes values from every stored column, selected or not; duplicates collapse.
		SortedSet<String> set = GenericTypeFactory.newTS();

		for (Map<C, String> row : resultsByRowID.values())
		{
			for (Map.Entry<C, String> entry : row.entrySet())
			{
				set.add(entry.getValue());
			}
		}

		return set;
	}

	/**
	 * @return SortedSet<Integer> containing all present member values
	 */
	public SortedSet<Integer> getIntegerResultsSet()
	{
		TreeSet<Integer> set = GenericTypeFactory.newTS();

		// Unconvertible values arrive as -1, so the set holds -1 if any value failed.
		for (int result : getIntegerResults(true))
		{
			set.add(result);
		}

		return set;
	}

	/**
	 * @return List<Integer> result of converting entrySet of result map to list,
	 * with -1 for any entries that aren't valid integers
	 */
	public List<Integer> getIntegerResultsList(boolean sort) 
	{
		List<Integer> list = GenericTypeFactory.newAL(resultsByRowID.size());
		
		for (Map<C, String> row : resultsByRowID.values()) 
		{
			for (Map.Entry<C, String> entry : row.entrySet()) 
			{
				try 
				{
					list.add(SqlTools.toLenientInt(entry.getValue()));
				}
				
				catch (NumberFormatException e) 
				{
					log.warn(null, "getIntegerResultsList conversion failed ('%s', '%s')", entry.getKey(), entry.getValue());
					// -1 stands for a failed conversion and cannot be told apart from a real -1.
					list.add(-1);
				}
			}
		}
		
		if (sort) 
		{
			Collections.sort(list);
		}
		
		return list;
	}

	/** @return the first value that converts to an integer, or null if there is none */
	@Nullable
	public Integer getIntegerResult()
	{
		for (Map<C, String> row : resultsByRowID.values())
		{
			for (Map.Entry<C, String> entry : row.entrySet())
			{
				try
				{
					// Returns the first convertible value; unconvertible values are logged and
					// skipped rather than turned into -1.
					return SqlTools.toLenientInt(entry.getValue());
				}
				catch (NumberFormatException e)
				{
					log.warn(null, "getIntegerResult conversion failed ('%s', '%s')", entry.getKey(), entry.getValue());
				}
			}
		}

		return null;
	}



	/**
	 * @param sort whether to sort the result
	 * @return int[] result of converting entrySet of result map to array,
	 * with -1 for any entries that aren't valid integers
	 */
	public int[] getIntegerResults(boolean sort) 
	{
		// Counts first so the array is exact; every cell fills one slot, so idx ends at cnt.
		int cnt = 0;
		for (Map<C, String> row : resultsByRowID.values()) 
		{
			cnt += row.size();
		}

		int[] array = new int[cnt];
		int idx = 0;
		
		for (Map<C, String> row : resultsByRowID.values()) 
		{
			for (Map.Entry<C, String> entry : row.entrySet()) 
			{
				try 
				{
					array[idx++] = SqlTools.toLenientInt(entry.getValue());
				}
				
				catch (NumberFormatException e) 
				{
					log.warn(null, "getIntegerResults conversion failed ('%s', '%s')", entry.getKey(), entry.getValue());
					array[idx++] = -1;
				}
			}
		}
		
		if (sort) 
		{
			Arrays.sort(array);
		}
		
		return array;
	}
	
	/**
	 * Counts cells, not rows: 2 rows of 3 columns give 6.
	 */
	public int getResultCount() 
	{
		int count = 0;
		for (Map<C, String> row : resultsByRowID.values()) 
		{
			count += row.size();
		}
		
		return count;
	}
	
	/**
	 * Add a col->data pair for the given rowID.  Ignore the
	 * 'selectCols' list during this process, and 
	 * replace existing values if they are present.
	 * 
	 * @see #getResults()
	 */
	public void add(int rowID, C col, String value) 
	{
		Map<C, String> row = resultsByRowID.get(rowID);
		if (row == null) 
		{
			resultsByRowID.put(rowID, row = GenericTypeFactory.newTM());
		}
		
		// Replaces any earlier value; columns outside selectCols are stored but left out by
		// getResults.
		row.put(col, value);
	}

	 @Override
	public String toString() 
	 {
		 StringBuilder sb = new StringBuilder(1024);

		 sb.append("LocalSqlResult");
		 sb.append(resultsByRowID);

		 return sb.toString();
	 }

}
