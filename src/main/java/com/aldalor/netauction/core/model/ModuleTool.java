/*
 * Public column count and list of ModuleEntry items, with no logic.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class ModuleTool  {
    public int cols;
    public List<ModuleEntry> toolList;
}
