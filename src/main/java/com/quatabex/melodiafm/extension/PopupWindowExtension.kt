package com.quatabex.melodiafm.extension
