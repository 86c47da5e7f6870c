package com.welretra.hjqs.util;
