package com.pelsarix.best2;

/**
 * 资源自动生成
 */
public final class R
{
	private R()
	{
	}

	public static final class color
	{
		public static int colorAccent		= 0x7f05002a;
		public static int colorPrimary		= 0x7f05002b;
		public static int colorPrimaryDark	= 0x7f05002c;
		private color()
		{
		}
	}

	public static final class string
	{
		public static int createOrderFail						= 0x7f0d0028;
		public static int dialog_msg_welfare_apply_amount		= 0x7f0d0029;
		public static int dialog_msg_welfare_enough_amount		= 0x7f0d002a;
		public static int dialog_msg_welfare_surplus_amount		= 0x7f0d002b;
		public static int dialog_msg_welfare_unenough_amount	= 0x7f0d002c;

		public static int dialog_permission_camera_desc			= 0x7f0d002d;
		public static int dialog_permission_camera_title		= 0x7f0d002e;
		public static int dialog_permission_microphone_desc		= 0x7f0d002f;
		public static int dialog_permission_microphone_title	= 0x7f0d0030;
		public static int dialog_permission_readstorage_desc	= 0x7f0d0031;
		public static int dialog_permission_readstorage_title	= 0x7f0d0032;
		public static int game_view_content_description			= 0x7f0d004e;
		private string()
		{
		}
	}

	public static final class style
	{
		public static int AppTheme				= 0x7f0e0005;

		public static int UnityThemeSelector	= 0x7f0e0113;

		private style()
		{
		}
	}

	public static final class xml
	{
		public static int file_paths	= 0x7f100000;
		public static int netword		= 0x7f100001;
		private xml()
		{
		}
	}
}
