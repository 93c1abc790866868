#!/bin/sh
# Removes what the build and the configuration wrote into $deploy_loc
exec make ARCH="$ARCH" O="$deploy_loc" distclean
