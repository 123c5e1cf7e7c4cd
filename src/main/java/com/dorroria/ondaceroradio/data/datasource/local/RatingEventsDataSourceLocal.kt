/*
 * Declares a contract for locally stored rating events that defines no operations.
 */
package com.dorroria.ondaceroradio.data.datasource.local

interface RatingEventsDataSourceLocal {

}
