package com.lanrerix.client.base;

/** Host of fragments; receives messages like BaseActivity (onCreate to onDestroy). */
public class BaseFragmentActivity extends BaseActivity {
}
