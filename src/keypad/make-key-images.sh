#!/bin/sh
# Makes the keypad's placeholder key images (solid squares with a label) in res/drawable.
# Needs ImageMagick and the DejaVu fonts (Debian: imagemagick fonts-dejavu-core).
set -e
cd "$(dirname "$0")/res/drawable"
key() { /usr/bin/convert -size 64x64 "xc:$2" -fill white -font DejaVu-Sans-Bold -pointsize "$4" -gravity center -annotate 0 "$3" -depth 8 "$1.png"; }
for d in 0 1 2 3 4 5 6 7 8 9; do key keypad_digit_$d '#37474f' $d 34; done
key keypad_blank '#b0bec5' '' 10
key keypad_delete '#c62828' DEL 20
key keypad_shuffle '#1565c0' MIX 20
key keypad_done '#2e7d32' OK 22
