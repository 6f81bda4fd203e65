package com.belmera.lovebaby.activities;

/**
 * 关于: the rows named 关于 open the help screen, which holds the hotline, the about page and the
 * version check.
 */
public class AboutActivity extends HelpActivity {
}
