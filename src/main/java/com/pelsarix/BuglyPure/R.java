package com.pelsarix.BuglyPure;

/**
 * 资源位置的自动生成
 * 
 */
public final class R
{
	private R()
	{
	}
}
