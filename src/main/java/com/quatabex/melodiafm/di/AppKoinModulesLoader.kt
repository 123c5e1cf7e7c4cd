/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.quatabex.melodiafm.di

class AppKoinModulesLoader
