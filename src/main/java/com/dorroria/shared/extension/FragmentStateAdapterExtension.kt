package com.dorroria.shared.extension
