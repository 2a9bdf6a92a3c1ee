package me.obdetro.thingcounter.widget
