package com.torrelin.atom.views.gridpage

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The sub-mode grid: [rows] rows of items, scrolled sideways page by page. */
class IlkGridLayoutManager(context: Context, rows: Int) : GridLayoutManager(context, rows, HORIZONTAL, false)
