package com.pelsarix.UnityPlayActivity;

public final class R
{
	private R()
	{
	}
}
