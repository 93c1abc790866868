#!/bin/sh
# Removes the configuration and the generated files from $deploy_loc
exec make ARCH="$ARCH" O="$deploy_loc" mrproper
